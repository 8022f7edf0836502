#!/usr/bin/env bash
# Runs gomobile's gobind over the Go package mobile and builds target/libgojni.so for a desktop JVM.
# Usage, from the project's root: gobind.sh JAVA_HOME
set -euo pipefail
root=$PWD out=$PWD/target/gobind
rm -rf "$out"
go tool gobind -lang=go,java -outdir="$out" ./src/main/go/mobile
rm -r "$out/java/mobile" # src/main/java/mobile are the sources
cd "$out/src/gobind"
# Go builds *_android files only for GOOS=android; the headers keep their names.
for f in *_android.c *_android.go; do mv "$f" "${f/_android/_jni}"; done
ar rc "$root/target/liblog.a" # meets the glue's -llog
export CGO_CFLAGS="-D__GOBIND_ANDROID__ -I$root/stubs -I$1/include -I$1/include/linux -Wno-incompatible-pointer-types"
export CGO_LDFLAGS="-L$root/target"
go build -buildmode=c-shared -o "$root/target/libgojni.so" .
