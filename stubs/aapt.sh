#!/usr/bin/env bash
# Build step, run by pom.xml: Debian's aapt makes R (the app's and each AAR's) and target/resources.apk
# from src/main/res and the unpacked AARs' res, and the AARs' classes are put on the class paths.
set -e
t=target
res=() pkgs=()
for a in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    rm -rf "${a%.aar}" && unzip -qo "$a" -d "${a%.aar}"
done
for d in "$t"/aar/*/; do
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$t/test-aar-classes" "$t/generated-sources/r"
for d in "$t"/aar-test/*/; do unzip -qo "$d/classes.jar" -d "$t/test-aar-classes" -x 'META-INF/*'; done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.apk"
