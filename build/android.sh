#!/usr/bin/env bash
# Build step for the Android parts that Maven does not know: puts the classes of the AAR libraries
# where javac, kotlinc and the tests see them, and compiles the app's and the libraries' resources
# with Debian's aapt into R sources and a resource apk that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

resources=(-S "$base/src/main/res")
packages=()
# unpack AAR_DIR CLASSES_DIR: each AAR's classes.jar and libs/*.jar go into CLASSES_DIR.
unpack() {
  for aar in "$1"/*.aar; do
    dir="$target/aars/unpacked/$(basename "$aar" .aar)"
    [ "$1" != "$target/aars/main" ] && [ -f "$target/aars/main/$(basename "$aar")" ] && continue
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    [ "$1" = "$target/aars/main" ] || continue
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    # AndroidX resources clash with the support library's: only their classes are taken.
    case "$aar" in */androidx.*) continue ;; esac
    [ -d "$dir/res" ] && resources+=(-S "$dir/res")
  done
}
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-aar-classes"

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${resources[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.welvorix.recharge
PROPS
