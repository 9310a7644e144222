#!/usr/bin/env bash
# Unpacks each AAR Maven copied (classes onto the class path, res/ for aapt) and links the app's
# resources with Debian's aapt, writing R for the app, its own packages and every library that has resources.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
res_args=() pkgs=com.galtefen.basemoudle:com.dorronia.image
unpack() { # $1 aar, $2 classes destination
  local name d; name=$(basename "$1" .aar); d="$T/aar-unpacked/$name"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$d/res")
    local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$pkg"
  fi
}
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --custom-package com.elviza.imageedit --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
