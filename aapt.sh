#!/usr/bin/env bash
# Run by Maven before compiling: puts each AAR's classes on the class paths (target/classes, or target/test-classes
# for test scope), links the app's resources and the AARs' with aapt into R.java and target/resources.ap_, and writes
# the test_config.properties through which Robolectric finds them.
set -euo pipefail
t=$PWD/target; gen=$t/generated-sources/r; res=(-S src/main/res); packages=()
for aar in "$t"/aar/*/*.aar; do
  dir=$t/aar-unpacked/$(basename "$aar" .aar); out=$t/classes
  [ "$(basename "$(dirname "$aar")")" = test ] && out=$t/test-classes
  rm -rf "$dir"; mkdir -p "$dir" "$out"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  [ "$out" = "$t/test-classes" ] && continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p "$gen" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$t/resources.ap_"
rm -f "$gen/com/talrivo/amazingtalktime/Manifest.java" # the project holds its own
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" \
  >"$t/test-classes/com/android/tools/test_config.properties"
