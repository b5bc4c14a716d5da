#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes), then runs
# aapt: R.java for the app and for each library package, and the resource APK that Robolectric reads.
set -e
t=$(pwd)/target
mkdir -p "$t/classes/com/android/tools" "$t/gen" "$t/aar-x"
res=""; pkgs=""
for a in "$t"/aar/*.aar; do
  d="$t/aar-x/$(basename "$a" .aar)"
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
  -J "$t/gen" -F "$t/resources.ap_" --extra-packages "${pkgs#:}"
cat > "$t/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.galdenix.videoringtonemaker
P
