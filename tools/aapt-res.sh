#!/bin/bash
# Usage: tools/aapt-res.sh <basedir> <builddir> <app.package> [own.pkg1:own.pkg2...]
set -euo pipefail
base=$1 out=$2 app=$3 own=${4:-}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "needs: apt-get install aapt android-framework-res" >&2; exit 1; }
for scope in main:classes test:test-classes; do
  src="$out/aar/${scope%%:*}" dst="$out/${scope#*:}"
  mkdir -p "$dst"
  for a in "$src"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$dst"; fi; done
    if [ "${scope%%:*}" = main ] && [ -d "$d/res" ]; then
      # aapt2-only syntax that aapt v1 rejects: <id name=.../>, format= on android: attr
      # references, and forward @id/ references in layouts (made @+id/)
      find "$d/res" -path '*/values*/*.xml' -exec sed -E -i \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
  rm -rf "$dst/module-info.class" "$dst/META-INF/versions" "$dst/META-INF/MANIFEST.MF"
done
res=(-S "$base/src/main/res")
pkgs=${own//,/:}
for a in "$out"/aar/main/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ]; then continue; fi   # empty R.txt: code reads no R
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$app" ]; then pkgs="$pkgs:$p"; fi
done
pkgs=$(tr ':' '\n' <<<"$pkgs" | sed '/^$/d' | sort -u | paste -sd: -)
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" "${assets[@]}" \
  -J "$out/generated-sources/r" --extra-packages "$pkgs" -F "$out/resources.ap_"
# aapt's javadoc is most of each R.java: drop it to save javac time (144 MB -> 14 MB here)
find "$out/generated-sources/r" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +
