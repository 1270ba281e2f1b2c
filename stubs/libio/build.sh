#!/usr/bin/env bash
# Builds the stand-in libIO (stubs/libio/io.c) with gcc. $1: java.home, $2: output folder.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$2"
[ -f "$here/io.c" ] || exit 0
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" -o "$2/libIO.so" "$here/io.c"
