#!/bin/sh
# Unpacks the AAR libraries into the class folders, then makes R and the resource package with
# Debian's aapt, and tells Robolectric where they are. Usage: sh res.sh <build directory>
set -e
t="$1"; res=""; pkgs=""
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
for f in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  case "$(basename "$f")" in monitor-*) out="$t/test-classes";; *) out="$t/classes";; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    # aapt1 reads <item type="id"/> where newer libraries write <id/>
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res="$res -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages $pkgs} -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.pritevel.birthdaylist\n' \
  "$(cd "$t" && pwd)/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" \
  > "$t/test-classes/com/android/tools/test_config.properties"
