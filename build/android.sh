#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aar into target/classes (test-only ones
# into target/test-classes), then makes R and the resources apk from the app's and the AARs' res.
set -euo pipefail
t=target
res=() pkgs=()
for a in $t/aar/all/*.aar; do
    n=$(basename "$a" .aar) d=$t/aar/x/$n out=$t/classes
    [ -f "$t/aar/main/$n.aar" ] || out=$t/test-classes
    if [ ! -d "$d" ]; then
        mkdir -p "$d" "$out" && unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ ! -f "$j" ] || unzip -qo "$j" -d "$out"
        done
    fi
    [ "$out" = "$t/classes" ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res") && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p $t/generated-sources/aapt
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -J $t/generated-sources/aapt -F $t/resources.ap_
# The app was written against the public SDK, where Context.getUser() is hidden; android-all has it
# public, and AppApplication.getUser() (returning AppUser) can't compile against it. Main code
# compiles against copies of Context and ContextWrapper whose getUser is renamed (target/android-compile,
# put first on javac's class path only; the runtime class path never sees them).
mkdir -p $t/android-compile && cd $t/android-compile
unzip -qo "$1" android/content/Context.class android/content/ContextWrapper.class
perl -0777 -pi -e 's/\x01\x00\x07getUser/\x01\x00\x07getUsex/g' android/content/*.class
