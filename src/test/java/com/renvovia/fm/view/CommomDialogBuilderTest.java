/*
 * Builds a dialog through CommomDialogBuilder.Builder on a real activity, shows it, and checks
 * that its title, content and button texts are on screen. It then clicks the submit view and
 * expects the close listener to report a confirmed choice.
 */
package com.renvovia.fm.view;

import com.renvovia.fm.R;
import com.renvovia.fm.Watch;
import com.renvovia.fm.ui.BabyAgeActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommomDialogBuilderTest extends Watch {

    @Test
    public void builtDialogShowsItsTextsAndTellsTheChoice() {
        BabyAgeActivity activity = open(BabyAgeActivity.class, intent(BabyAgeActivity.class));
        CommomDialogBuilder dialog = new CommomDialogBuilder.Builder(activity)
                .setTitle("提示").setContent("确定购买吗").setPositiveButton("购买").create();
        // A one-element array lets the lambda record a value, since lambdas can only capture
        // effectively final locals. The value stays null until the listener fires.
        Boolean[] confirmed = {null};
        dialog.setCloseListener((shown, confirm) -> confirmed[0] = confirm);
        dialog.show();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("提示", "确定购买吗", "购买")));
        dialog.findViewById(R.id.submit).performClick();
        // The Boolean is compared by equals, so the test fails both if the listener never ran
        // (null) and if it reported false.
        assertEquals(true, confirmed[0]);
    }
}
