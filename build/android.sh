#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): unpacks the copied AARs' classes, packages the Android
# resources with Debian's aapt (writing R for the app and for every library package), and builds the
# native stand-ins under stubs/native with gcc.
# Arguments: framework-res.apk, the JDK's home, the build directory.
set -euo pipefail
framework=$1
jdk=$2
target=$3
cd "$(dirname "$0")/.."
aar=$target/aar

# 1. Unpack each AAR once. Maven puts no AAR on a class path, so each classes.jar and libs/*.jar is unpacked
#    into target/classes, where the compiler and the tests find it.
mkdir -p "$aar/x"
for f in "$aar"/*.aar; do
    d=$aar/x/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    fi
done
if [ ! -f "$target/classes/androidx/appcompat/app/AppCompatActivity.class" ]; then
    mkdir -p "$target/classes"
    for d in "$aar"/x/*; do
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d "$target/classes"
        done
    done
    rm -rf "$target/classes/META-INF"
fi

# 2. Library resources that this aapt (framework API 29) can't read: androidx.core's android:lStar becomes a
#    local attr whose styleable field keeps the name that the library's classes read; <id name=".."/> tags
#    become <item type="id" .../>.
for v in "$aar"/x/*/res/values/values.xml; do
    if grep -q 'name="android:lStar"\|<id name=' "$v"; then
        sed -i -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#' \
               -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$v"
    fi
done

# 3. Resources and R classes.
res_args=(-S src/main/res)
packages=com.callavio.imagepreview:com.callavio.library
for d in "$aar"/x/*; do
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages=$packages:$p
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$packages" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

# 4. Native stand-ins: stubs/native/NAME.c becomes libNAME.so for -Djava.library.path.
mkdir -p "$target/native"
for c in stubs/native/*.c; do
    [ -f "$c" ] || continue
    so=$target/native/lib$(basename "$c" .c).so
    if [ ! -f "$so" ] || [ "$c" -nt "$so" ]; then
        gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$so" "$c"
    fi
done
