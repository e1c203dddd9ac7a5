#!/usr/bin/env bash
# Runs before compiling: unpacks the AARs' classes into target/classes, builds R.java and the
# resource package with aapt, derives lib.lannovik.AppResources from R, and stages the sources that
# are in the build (src/main/java less the files that build-excluded.txt lists).
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r
res_args=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "$OLDPWD/$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  if [ -d "$d/res" ]; then
    # aapt (v1) reads <item type="id"> only, not the newer <id> tag
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g; s|<id name="([^"]*)"></id>|<item type="id" name="\1"/>|g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(lib.lannovik lib.wordbit alib.wordcommon alib.word)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

# lib.lannovik.AppResources is R under other nested names.
r=$T/generated-sources/r/lib/lannovik/R.java
{
  echo "package lib.lannovik;"
  echo "public final class AppResources {"
  for pair in ViewIds:id StringIds:string LayoutIds:layout DrawableIds:drawable Drawable2:drawable \
      Drawable:drawable ArrayIds:array ColorRes:color StyleIds:style StyleRes:style Anim:anim; do
    echo "  public static final class ${pair%%:*} {"
    sed -n "/public static final class ${pair#*:} {/,/^    }/p" "$r" | grep 'public static final int ' || true
    echo "  }"
  done
  echo "}"
} > $T/generated-sources/r/lib/lannovik/AppResources.java

# The sources in the build: src/main/java less build-excluded.txt.
rm -rf $T/staged-src; mkdir -p $T/staged-src
cp -r src/main/java/. $T/staged-src/
sed -n 's|^src/main/java/||p' build-excluded.txt | (cd $T/staged-src && xargs -r rm -f)

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=net.lannovik.enru
EOP
