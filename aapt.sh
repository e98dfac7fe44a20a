#!/bin/bash
# Unpacks the AARs that Maven copied to <build>/aar-files, puts their classes in <build>/classes, and runs
# Debian's aapt over the app's resources and those of each AAR: R for the app and every library package,
# and the resource table Robolectric reads (<build>/resources.ap_), with the app's assets and those of each AAR.
# Usage: bash aapt.sh <build directory> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
res=() pkgs=() assets=()
mkdir -p "$target/classes" "$target/aars" "$target/generated-sources/r"
for file in "$target"/aar-files/*.aar; do
  aar=$target/aars/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then
    unzip -q -o "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -q -o "$aar/classes.jar" -d "$target/classes"
  fi
  [ -d "$aar/assets" ] && assets+=(-A "$aar/assets")
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  res+=(-S "$aar/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
