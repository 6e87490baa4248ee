#!/usr/bin/env bash
# Run by the build in generate-sources: puts the classes of the AARs in target/aar on the classpath
# (target/classes) and runs Debian's aapt over the app's and the AARs' resources, making R and
# target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-x"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/tmp"
res=()
packages=()
for aar in "$t"/aar/*.aar; do
  d="$t/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt v1 does not read the <id name="x"/> shorthand.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -f "$t/classes/META-INF/MANIFEST.MF" "$t/classes/module-info.class"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
