#!/bin/sh
# Called by Maven (generate-sources): unpacks each AAR in target/aar, puts its classes into
# target/classes, and compiles the app's resources with the libraries' into R and target/app.ap_.
set -e
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=""
PKGS=""
for a in $T/aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d"
    mkdir -p "$d"
    unzip -q -o "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    fi
    if [ -d "$d/res" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -A src/main/assets -I "$FRAMEWORK_RES" -J $T/generated-sources/r -F $T/app.ap_ \
    --extra-packages "${PKGS#:}"
