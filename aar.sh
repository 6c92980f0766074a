#!/bin/bash
# Run by Maven in generate-sources, after copy-dependencies has put the AARs into target/aar/<scope>.
# Unpacks their classes (test-only ones into target/test-classes), then makes R and the resource
# package (.ap_, with the assets) with Debian's aapt from the manifest, src/main/res and the
# runtime AARs' resources.
set -e
cd "$(dirname "$0")"
t=target
res=() pkgs=()
for aar in $t/aar/compile/*.aar $t/aar/provided/*.aar $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar) scope=$(basename "$(dirname "$aar")")
  [ "$scope" = test ] && { [ -f $t/aar/compile/$name.aar ] || [ -f $t/aar/provided/$name.aar ]; } && continue
  d=$t/aar/x/$name out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  rm -rf "$d" && mkdir -p "$d" "$out" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$scope" = compile ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither the <id name="x"/> shorthand nor android:lStar (API 31).
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$d/res")
  fi
done
gen=$t/generated-sources/r
rm -rf $gen && mkdir -p $gen
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $gen -F $t/resources.ap_
# The dropped android:lStar keeps its name in R, at the index of lStar, for androidx.core's colour lists.
find $gen -name R.java -exec sed -i \
  's/\(public static final int ColorStateListItem_\)lStar\( = [0-9]*;\)/&\n\1android_lStar\2/' {} +
