#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes go beside the app's, and their
# res/ is compiled with the app's by Debian's aapt into R (one per manifest package) and the
# resource apk that Robolectric loads.
set -e
cd "$(dirname "$0")/target"
res="-S ../src/main/res" packages=""
mkdir -p classes r
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
  -J r -F resources.apk
