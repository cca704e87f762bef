#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes onto the class paths) and links the app's
# resources with aapt into R.java and the resource file that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

read_paths() { tr ':' '\n' < "$1"; echo; }
compile=$(read_paths "$T/aar-compile.txt")
testonly=$(read_paths "$T/aar-test.txt" | grep -vxF -f <(echo "$compile") || true)

res_dirs=()
packages=()
unpack() { # aar, classes dir
  local aar=$1 out=$2 dir="$T/aar/$(basename "$1" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
  done
  case "$(basename "$aar")" in recyclerview-v7-*|support-compat-*) return ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not know these newer forms
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' \
      -e 's#(<attr name="android:[^"]*")[^>]*format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#="@id/#="@+id/#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  local pkg
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # a library whose classes use its own R gets one
  local uses
  uses=$(unzip -p "$dir/classes.jar" 2>/dev/null | grep -a -c "${pkg//.//}/R\\$" || true)
  if [ "$pkg" != androidx.cardview ] && [ "${uses:-0}" -gt 0 ]; then
    packages+=("$pkg")
  fi
}
for aar in $compile; do unpack "$aar" "$T/classes"; done
for aar in $testonly; do unpack "$aar" "$T/test-classes"; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_dirs[@]}" -A src/main/assets -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.nortalor.tipsvideos
PROPS
