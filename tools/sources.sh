#!/bin/bash
# Copies src/main/java and stubs/ (less stubs/server, the stand-in server) into one source folder for
# both compilers, less the files that build/excluded.txt names (paths from the repository root).
set -euo pipefail
base=$1 out=$2
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
if [ -d "$base/stubs" ]; then
  (cd "$base/stubs" && find . -path ./server -prune -o \( -name '*.java' -o -name '*.kt' \) -print \
    | while read -r f; do mkdir -p "$out/$(dirname "$f")"; cp "$f" "$out/$f"; done)
fi
if [ -f "$base/build/excluded.txt" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/build/excluded.txt" | while read -r f; do
    [ -n "$f" ] || continue
    rel=${f#src/main/java/}; rel=${rel#stubs/}
    rm -f "$out/$rel"
  done
fi
