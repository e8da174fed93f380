#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that it copied into TARGET/aar and TARGET/test-aar,
# puts their classes on the main and test class paths, links their resources with the app's own
# through Debian's aapt2 into TARGET/resources.ap_ and R, and tells Robolectric where both are.
# Usage: bash aapt.sh TARGET
set -eu
t=$1
res=() packages=()
for aar in "$t"/aar/*.aar "$t"/test-aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    case $aar in */test-aar/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
    unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
    if [ -d "$d/res" ]; then
        aapt2 compile --dir "$d/res" -o "$d.zip"
        res+=(-R "$d.zip")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
# The build date that App.getBuildDate() shows
mkdir -p "$t/build-res/values"
echo "<resources><string name=\"build_date\">$(date +%Y-%m-%d)</string></resources>" \
    > "$t/build-res/values/build.xml"
aapt2 compile --dir "$t/build-res" -o "$t/build-res.zip"
aapt2 compile --dir src/main/res -o "$t/app.zip"
rm -rf "$t/generated-sources/r"
aapt2 link -o "$t/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --java "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --auto-add-overlay \
    "${res[@]}" -R "$t/build-res.zip" -R "$t/app.zip"
mkdir -p "$t/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=be.mirenia.combinatorics\n' \
    "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
