#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test) and makes R with Debian's aapt.
# Run by Maven (exec-maven-plugin, generate-sources) from the project's folder.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/test-config/com/android/tools $t/aar-x
res=(-S src/main/res)
pkgs=()
unpack() { # $1 aar, $2 classes folder
  local d=$t/aar-x/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  # An AAR whose classes.jar holds only META-INF makes unzip exit 11.
  [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d "$2" || [ $? -eq 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
}
for a in $t/aar/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar-test/*.aar; do
  [ -f "$t/aar/$(basename "$a")" ] || unpack "$a" $t/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/moland.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/moland.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $t/test-config/com/android/tools/test_config.properties
