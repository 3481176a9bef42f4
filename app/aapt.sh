#!/usr/bin/env bash
# Makes R with Debian's aapt from app's res/ and the AAR libraries' res/, and the resource APK that
# Robolectric loads; puts each AAR's classes.jar into the class path (target/classes).
# Maven runs it in generate-sources, after copy-dependencies has put the AARs in target/aars.
set -euo pipefail
cd "$(dirname "$0")"
T=${AAPT_TARGET:-target}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
# the old support library's AARs define attrs that their AndroidX successors redefine in formats this aapt
# takes for a clash: where an AndroidX AAR defines the same attrs, only its res/ goes to aapt (the support
# package's R is made all the same, from the same names)
for a in "$T"/aars/*.aar; do
  [ -e "$a" ] || continue
  d="$T/aar/$(basename "$a" .aar)"
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
done
attrs() { cat "$1"/res/values*/*.xml 2>/dev/null | grep -o '<attr [^>]*name="[^"]*"' | sed 's/.*name="//; s/"$//' | sort -u || true; }
newattrs=$(for d in "$T"/aar/*/; do grep -qs 'package="android\.\(support\|arch\)' "$d/AndroidManifest.xml" || attrs "$d"; done | sort -u)
for a in "$T"/aars/*.aar; do
  [ -e "$a" ] || continue
  d="$T/aar/$(basename "$a" .aar)"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$p" in android.support.*|android.arch.*)
    [ -n "$(comm -12 <(attrs "$d") <(echo "$newattrs"))" ] && rm -rf "$d/res";;
  esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # this aapt reads no <id name="x"/> in values files, nor a format on a framework attr in a styleable,
    # nor an @id that a layout declares further down
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I "$FW" \
  -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"
# the program's own packages get an R (R2 for ButterKnife) that extends me.ele.R: the same ids, one copy
sed -i 's/^public final class R {/public class R {/' "$T/generated-sources/r/me/ele/R.java"
alias() {
  grep -v '^#' "$1" | while read -r p; do
    [ -n "$p" ] || continue
    dir="${p//.//}"
    [ -e "src/main/java/$dir/$2.java" ] && continue
    mkdir -p "$T/generated-sources/r/$dir"
    printf 'package %s;\n\npublic final class %s extends me.ele.R {\n}\n' "$p" "$2" > "$T/generated-sources/r/$dir/$2.java"
  done
}
alias r-packages.txt R
alias r2-packages.txt R2
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=me.ele
PROPS
