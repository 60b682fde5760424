#!/usr/bin/env bash
# Makes the Android libraries (AARs copied by maven-dependency-plugin) usable by a plain Maven build:
# their classes go to target/classes (test-only ones to target/test-classes), their resources and the
# app's go through Debian's aapt, which writes every package's R and the resource apk, and Robolectric
# is told where the manifest and that apk are.
set -euo pipefail
cd "$(dirname "$0")/../.."
target=target
work=$target/android
rm -rf "$work"
mkdir -p "$work/services" "$work/res" "$target/classes" "$target/test-classes/com/android/tools" \
    "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # unpack AAR_DIR CLASSES_DIR
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        tmp=$work/aar/$name
        mkdir -p "$tmp"
        unzip -q -o "$aar" -d "$tmp"
        for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -qq -o "$jar" -x 'META-INF/services/*' -d "$2"
            # Several libraries register in the same services file: their lines are appended.
            mkdir -p "$work/jar"
            rm -rf "$work/jar/"*
            unzip -q -o "$jar" 'META-INF/services/*' -d "$work/jar" 2>/dev/null || true
            for service in "$work"/jar/META-INF/services/*; do
                [ -f "$service" ] || continue
                cat "$service" >> "$work/services/$(basename "$service")"
                echo >> "$work/services/$(basename "$service")"
            done
        done
        if [ -d "$tmp/res" ] && [ -s "$tmp/R.txt" ]; then
            cp -r "$tmp/res" "$work/res/$name"
            # Debian's aapt (API 29) refuses <id name=".."/> and android:lStar.
            find "$work/res/$name" -name '*.xml' -exec sed -i \
                -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
            res_args+=(-S "$work/res/$name")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
mkdir -p "$target/classes/META-INF/services"
cp "$work"/services/* "$target/classes/META-INF/services/"

manifest=$PWD/src/main/AndroidManifest.xml
apk=$PWD/$work/resources.ap_
aapt package -f -m --auto-add-overlay --non-constant-id -M "$manifest" -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=com.app.game
EOF
