#!/usr/bin/env bash
# Builds the Android resources for the Robolectric run (called by Maven in generate-sources).
#  - unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}
#  - puts their classes.jar (and libs/*.jar) contents into target/classes (main, provided) or target/test-classes (test)
#  - fixes AAR res for Debian's aapt (v1, API 29 framework)
#  - runs aapt: compiled resources -> target/resources.ap_, R.java (app + AAR packages) -> target/generated-sources/r
#  - writes target/test-classes/com/android/tools/test_config.properties for Robolectric
# usage (from the project root): tools/build-res.sh
set -euo pipefail
OUT=target
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
APK=$OUT/resources.ap_
GEN=$OUT/generated-sources/r
UNP=$OUT/aar-unpacked

command -v "$AAPT" >/dev/null || { echo "build-res: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "build-res: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

extract() { # extract <zip> <dir>   (unzip if installed, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else local src; src=$(cd "$(dirname "$1")" && pwd)/$(basename "$1"); (cd "$2" && "${JAVA_HOME:+$JAVA_HOME/bin/}jar" xf "$src"); fi
}

# 1. unpack AARs (only when the set of AARs changed)
sig=$(ls -l --time-style=+%s "$OUT"/aar/*/*.aar 2>/dev/null | awk '{print $5, $6, $7}'; cat "$0" | cksum)
if [ "$sig" != "$(cat "$UNP/.stamp" 2>/dev/null)" ]; then
  rm -rf "$UNP"
  for scope in main provided test; do
    classes=$OUT/classes; [ $scope = test ] && classes=$OUT/test-classes
    for aar in "$OUT"/aar/$scope/*.aar; do
      [ -e "$aar" ] || continue
      [ $scope = test ] && [ -e "$OUT/aar/provided/$(basename "$aar")" ] && continue
      d=$UNP/$scope/$(basename "$aar" .aar)
      extract "$aar" "$d"
      [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$classes"
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && extract "$j" "$classes"; done
      rm -rf "$classes/META-INF/MANIFEST.MF"
      # AAR res written for aapt2 / newer framework-res, made digestible for aapt v1 + API 29:
      #  - <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
      #  - androidx.core >= 1.7 declares <attr name="android:lStar"/> (API 31) in styleable
      #    ColorStateListItem: replace it by a local float attr named android_lStar, so that the
      #    field R.styleable.ColorStateListItem_android_lStar that core's code reads still exists
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<id name="([^"]*)">[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g'
      fi
    done
  done
  echo "$sig" > "$UNP/.stamp"
fi

# 2. aapt (only when an input is newer than the last output)
RES_ARGS=(); ASSET_ARGS=(); EXTRA=()
[ -d src/main/res ] && RES_ARGS+=(-S src/main/res)
[ -d src/main/assets ] && ASSET_ARGS+=(-A src/main/assets)
for d in "$UNP"/main/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "${d%/}/res")
  [ -d "$d/assets" ] && ASSET_ARGS+=(-A "${d%/}/assets")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && EXTRA+=("$p")
  fi
done
stale=yes
if [ -f "$APK" ] && [ -z "$(find "$MANIFEST" src/main/res src/main/assets "$UNP/.stamp" "$0" -newer "$APK" 2>/dev/null | head -1)" ]; then stale=no; fi
if [ $stale = yes ]; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  extra=$(IFS=:; echo "${EXTRA[*]}")
  "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
    -I "$FRAMEWORK" \
    -J "$GEN" ${extra:+--extra-packages "$extra"} \
    -F "$APK.tmp"
  mv "$APK.tmp" "$APK"
  # the app keeps its own hand-written Manifest class (permission names); aapt's copy would clash
  rm -f "$GEN/${PKG//.//}/Manifest.java"
fi

# 3. tell Robolectric where the resources and the manifest are
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/$MANIFEST
android_resource_apk=$(cd "$OUT" && pwd)/resources.ap_
android_custom_package=$PKG
PROPS
