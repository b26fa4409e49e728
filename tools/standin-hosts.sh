#!/bin/bash
# Usage: tools/standin-hosts.sh <basedir> <hosts-file>
# Maps every host name the sources name (http:// and https:// URLs) to one loopback address picked at
# random, so that parallel test runs on this machine don't share ports 80/443. The test JVM reads the
# file through -Djdk.net.hosts.file; the stand-in server binds that address and makes its certificate
# for these names.
set -euo pipefail
base=$1 out=$2
names=$(grep -rhoE "https?://[A-Za-z0-9.-]+" "$base/src/main/java" "$base/src/main/res" "$base/stubs" 2>/dev/null \
  | sed -E 's#^https?://##' | grep '\.' | grep -vE '^[0-9.]+$' | sort -u | paste -sd' ' -)
mkdir -p "$(dirname "$out")"
printf '127.%d.%d.%d %s\n127.0.0.1 localhost %s\n' $((RANDOM % 254 + 1)) $((RANDOM % 254 + 1)) \
  $((RANDOM % 253 + 2)) "$names" "$(hostname)" > "$out"
