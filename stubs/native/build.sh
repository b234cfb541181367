#!/bin/bash
# Builds each stubs/native/<name>.c into target/native/lib<name>.so for this machine: thin JNI
# layers that hand each external call to the Java code in stubs/java.
set -euo pipefail
cd "$(dirname "$0")/../.."
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
for src in stubs/native/*.c; do
  [ -e "$src" ] || continue
  lib=target/native/lib$(basename "$src" .c).so
  if [ ! -f "$lib" ] || [ "$src" -nt "$lib" ]; then
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$src"
  fi
done
