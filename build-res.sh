#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path,
# and runs aapt once over the app's and the AARs' resources (R classes and resources.ap_),
# then writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
T=${1:-$(pwd)/target}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-unpacked
RES=(-S src/main/res)
PKGS=()
for aar in $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  if [ -f "$T/aars/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  [ -f "$dir/classes.jar" ] && { unzip -qqo "$dir/classes.jar" -d "$out" || [ $? = 11 ]; }
  if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES+=(-S "$dir/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
mkdir -p src/main/assets
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay ${EXTRA:+--extra-packages "$EXTRA"} \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
B=$(pwd)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=com.dalvito.taochengbao
P
