#!/usr/bin/env bash
# Unpacks the support library aars (classes into target/classes, res beside them) and runs
# Debian's aapt to make R and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=$1
mkdir -p target/classes target/test-classes target/generated-sources/r
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$aars/$name" && mkdir -p "$aars/$name"
    unzip -qo "$aar" -d "$aars/$name"
    case "$name" in
        monitor|espresso-idling-resource) dest=target/test-classes ;;
        *) dest=target/classes ;;
    esac
    [ -f "$aars/$name/classes.jar" ] && unzip -qo "$aars/$name/classes.jar" -d "$dest"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    -S "$aars/appcompat-v7/res" -S "$aars/recyclerview-v7/res" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview \
    -J target/generated-sources/r -F target/resources.ap_
