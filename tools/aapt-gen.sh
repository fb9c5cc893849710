#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class paths, res/ to aapt) and generates R with Debian's aapt.
# Usage: aapt-gen.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=(-S "$base/src/main/res")
pkgs=""
for kind in main test; do
  for aar in "$out/aar-files/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ "$kind" = test ] && [ -f "$out/aar-files/main/$name.aar" ]; then continue; fi
    dir="$out/aars/$kind/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest="$out/classes"; [ "$kind" = test ] && dest="$out/test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ "$kind" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      # a library whose own classes read its R gets a copy of the app's R under its package
      if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then
        pkgs="${pkgs:+$pkgs:}$pkg"
      fi
    fi
  done
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$pkgs"
