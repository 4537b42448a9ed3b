#!/bin/bash
# Run by exec-maven-plugin in generate-sources, right after maven-dependency-plugin has copied every AAR
# dependency to target/aars/<scope>/. Each AAR's classes.jar and libs/*.jar go into target/classes
# (test-scope AARs: target/test-classes); aapt compiles src/main/res with the res/ of every non-test AAR
# into one resource apk (target/app.ap_) and one R.java per package (target/generated-sources/r).
set -euo pipefail
shopt -s nullglob
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
S=(-S src/main/res) P=()
for a in $T/aars/*/*.aar; do
  scope=$(basename "$(dirname "$a")") d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  out=$T/classes; if [ "$scope" = test ]; then out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $out; done
  if [ "$scope" != test ]; then
    if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
    P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd: -)" -J $T/generated-sources/r -F $T/app.ap_
