#!/bin/bash
# Run by Maven in generate-sources: Maven puts no AAR on a class path, so this unpacks the AARs it
# resolved (listed in target/aars.txt), puts their classes on the class path, makes R with aapt
# and writes the configuration Robolectric reads to find the app's resources and manifest.
set -e
t=$PWD/target
rm -rf "$t/aar" "$t/r"
mkdir -p "$t/aar" "$t/r" "$t/classes/com/android/tools"
res=()
packages=()
for a in $(tr ':' ' ' < "$t/aars.txt"); do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$t/classes"; fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/r" -F "$t/resources.ap_"
javac -nowarn -d "$t/classes" $(find "$t/r" -name R.java)
cat > "$t/classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.brisatro.skyblock.newforminecraft
END
