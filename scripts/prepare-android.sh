#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go into target/classes (so javac,
# kotlinc and surefire see them), and Debian's aapt links the app's and the libraries' resources into
# target/resources.ap_ and generates R for every package. Robolectric loads the result through
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD/target
mkdir -p "$base/classes" "$base/aar-x" "$base/generated-sources/r" "$base/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$base"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$base/aar-x/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$base/classes"; fi
  fi
  case "$name" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$base/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -A src/main/assets -F "$base/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$base/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$base/test-classes/com/android/tools/test_config.properties"
