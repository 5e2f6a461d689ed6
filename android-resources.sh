#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class paths, makes R with Debian's aapt and writes
# Robolectric's test_config.properties.
set -euo pipefail
T=target
root=$PWD
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_dirs=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$T/aar/$name" && mkdir -p "$T/aar/$name"
    (cd "$T/aar/$name" && jar xf ../"$name".aar)
    # androidx.test's monitor and espresso-idling-resource come with Robolectric: tests only.
    case "$name" in
        monitor|espresso-idling-resource) (cd "$T/test-classes" && jar xf "$root/$T/aar/$name/classes.jar") ;;
        *) (cd "$T/classes" && jar xf "$root/$T/aar/$name/classes.jar")
           if [ -d "$T/aar/$name/res" ]; then res_dirs+=(-S "$T/aar/$name/res"); fi ;;
    esac
done

# aapt 1 does not know the AAPT2-only <id name="x"/> form.
sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$T"/aar/*/res/values*/*.xml

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_dirs[@]}" \
    -A src/main/assets \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:com.airbnb.lottie

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.dormelin.temperature.checker
EOF
