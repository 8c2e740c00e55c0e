/*
 * Exercises the baby-age step screen. The plus and minus buttons change the shown age, confirm
 * stores it on the user object and closes the screen, and skip closes it leaving the age at 0. The
 * stored value is read by reflection through get on the field "age".
 */
package com.renvovia.fm.ui;

import com.renvovia.fm.R;
import com.renvovia.fm.Watch;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BabyAgeActivityTest extends Watch {

    @Test
    public void stepsShowTheAgeAndConfirmSavesItOnTheUser() throws Exception {
        BabyAgeActivity baby = open(BabyAgeActivity.class, intent(BabyAgeActivity.class));
        assertTrue(texts(baby).contains("1"));
        // Starting from 1, two adds and one reduce leave 2.
        baby.findViewById(R.id.age_add_btn).performClick();
        baby.findViewById(R.id.age_add_btn).performClick();
        baby.findViewById(R.id.age_reduce_btn).performClick();
        assertTrue(texts(baby).contains("2"));
        baby.findViewById(R.id.age_confirm_btn).performClick();
        // The test idles before reading the field, which gives the save time to complete.
        idleFor(10);
        assertEquals(2, get(app.getUser_2(), "age"));
        assertTrue(baby.isFinishing());
    }

    @Test
    public void skipClosesWithoutSaving() throws Exception {
        BabyAgeActivity baby = open(BabyAgeActivity.class, intent(BabyAgeActivity.class));
        // The add click changes only the shown value, so skipping must leave the stored age at 0.
        baby.findViewById(R.id.age_add_btn).performClick();
        baby.findViewById(R.id.jump_step).performClick();
        assertTrue(baby.isFinishing());
        assertEquals(0, get(app.getUser_2(), "age"));
    }
}
