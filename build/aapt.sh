#!/usr/bin/env bash
# Makes R (the app's, com.android.player's and every AAR's) and the resource apk with Debian's aapt.
# $1: project folder, $2: build folder (target).
set -euo pipefail
base=$1; out=$2
res=(-S "$base/src/main/res")
pkgs=com.android.player
for dir in "$out"/aar/main/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
# Robolectric's binary resources read assets from the resource apk only.
[ -d "$base/src/main/assets" ] && res+=(-A "$base/src/main/assets")
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -F "$out/sunrise.ap_"
