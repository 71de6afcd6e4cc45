#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied out,
# puts their classes on the class path, and makes R with Debian's aapt: the app's R (final ids), an R for
# each library package (the same ids), and the resource APK that Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
base=$1
t=$base/target
pkg=soul.fortunate.wall.chainsaw
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/aar" "$t/r" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/r/libs" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

# Unpacks each AAR of $1 and puts its classes.jar and libs/*.jar into $2.
unpack() {
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    d=$t/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-classes"

# aapt v1 rejects three aapt2-era forms in library res/: <id name=, a format= on android:* attrs in a
# declare-styleable, and a forward @id/ in layouts.
find "$t/aar" -path '*/res/values*/*.xml' -exec perl -pi -e \
  's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
find "$t/aar" -path '*/res/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +

res=()
for d in "$t"/aar/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # Symbols of each library package, gathered for its own R below.
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    cat "$d/R.txt" >> "$t/r/libs/$p"
  fi
done

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$t/generated-sources/r" --output-text-symbols "$t/r" -F "$t/resources.ap_"

# Each library's R holds its own symbols with the app's ids.
for lib in "$t"/r/libs/*; do
  p=$(basename "$lib")
  [ "$p" = "$pkg" ] && continue
  dir=$t/generated-sources/r/${p//.//}
  mkdir -p "$dir"
  awk -v pkg="$p" '
    NR == FNR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want && !(($2 " " $3) in done) {
      done[$2 " " $3] = 1
      v = ($1 == "int[]") ? substr($0, index($0, "{")) : $4
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (k in body) printf "  public static final class %s {\n%s  }\n", k, body[k]
      print "}"
    }' "$lib" "$t/r/R.txt" > "$dir/R.java"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
EOF
