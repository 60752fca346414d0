#!/usr/bin/env bash
# Links src/main/res (and src/main/assets) with the unpacked AARs' res (Debian's aapt against framework-res.apk):
# writes digital.neuron.bubble.R and each library's R, the resource APK that Robolectric
# loads, and Robolectric's test_config.properties.
# usage: aapt.sh <src/main> <unpacked aars> <target>
set -euo pipefail
main=$(cd "$1" && pwd); libs=$(cd "$2" && pwd); target=$3
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$libs"/*/AndroidManifest.xml | sort -u | paste -sd:)
res=(-S "$main/res")
for r in "$libs"/*/res; do [ -d "$r" ] && res+=(-S "$r"); done
[ -d "$main/assets" ] && res+=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M "$main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_assets=$main/assets
android_custom_package=digital.neuron.bubble
PROPS
