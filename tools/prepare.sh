#!/usr/bin/env bash
# Build step run by Maven at generate-sources: takes the classes out of the AARs (rewriting the two
# that still use the old support library), makes R with aapt and tells Robolectric where the
# resources are. $1 = class path of the jetifier processor, $2 = build folder (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${2:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-x $T/test-libs $T/generated-sources/r $T/test-classes/com/android/tools

# The Instagram stand-in server's key pair, whose certificate is also the app's trust store, and the
# JVM hosts file that points the instagram hosts at this machine.
[ -f $T/instagram.jks ] || keytool -genkeypair -noprompt -keystore $T/instagram.jks -storepass changeit \
  -alias instagram -keyalg RSA -dname CN=www.instagram.com -validity 3650 \
  -ext SAN=dns:www.instagram.com,dns:i.instagram.com,dns:instagram.com
echo "127.0.0.1 localhost www.instagram.com i.instagram.com instagram.com" > $T/instagram.hosts

unpack() { # $1 = aar, $2 = folder its classes go to
  local name dir
  name=$(basename "$1" .aar); dir=$T/aar-x/$name
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 'module-info.class' '**/module-info.class' || true
  done
  touch "$dir/.done"
}

for aar in $T/aars/*.aar; do
  case "$(basename "$aar")" in
    picasso-*|library-3.2*)
      out=$T/jetified/$(basename "$aar")
      if [ ! -f "$out" ]; then
        mkdir -p $T/jetified
        java -cp "$1" tools/Jetify.java "$aar" "$out"
      fi
      aar=$out ;;
  esac
  unpack "$aar" $T/classes
done
for aar in $T/test-aars/*.aar; do unpack "$aar" $T/test-libs; done

res_args=(); packages=()
for aar in $T/aars/*.aar; do
  dir=$T/aar-x/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$(cd $T && pwd)/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
