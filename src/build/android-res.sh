#!/usr/bin/env bash
# Android resources and library classes for a Maven build without the Android SDK:
# jetifies the support-library archives, unzips every AAR (classes into target/classes),
# patches library res for Debian's aapt, links the resource table and writes the R classes.
# Usage: android-res.sh <app package> <build dir> <framework-res.apk>
set -euo pipefail
pkg=$1; T=$2; fw=$3
base=$(cd "$(dirname "$0")/../.." && pwd)
cd "$base"
fixups=${AAPT_FIXUPS:-id,lstar,attrfmt,fwdid,fraction,newapi,macro}
has() { [[ ",$fixups," == *",$1,"* ]]; }
extract() { # archive dir [members...]
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2" "${@:3}" 2>/dev/null || true
  else mkdir -p "$2"; (cd "$2" && jar xf "$1" "${@:3}") || true; fi
}
mkdir -p "$T/classes" "$T/aars" "$T/jetify-out" "$T/generated-sources/r" "$T/rtxt"

# 1. Jetifier: caldroid and glide were built on the old support library.
if [ -z "$(ls -A "$T/jetify-out")" ]; then
  java -cp "$T/jetifier/*" src/build/Jetify.java "$T/jetify-in" "$T/jetify-out"
fi

# 2. Unzip the AARs once; their classes (and the jetified jars) go into target/classes.
if [ ! -f "$T/aars/.done" ]; then
  for a in "$T"/aar-files/*.aar "$T"/jetify-out/*.aar; do
    d="$T/aars/$(basename "$a" .aar)"; rm -rf "$d"; extract "$a" "$d"
    [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$T/classes"; done
  done
  for j in "$T"/jetify-out/*.jar; do extract "$j" "$T/classes"; done
  rm -rf "$T/classes/META-INF"
  # 3. Res fixes for Debian's aapt (API 29 framework-res); see the README.
  res=$(find "$T/aars" -mindepth 2 -maxdepth 2 -type d -name res)
  if has newapi; then
    for r in $res; do find "$r" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\b.*' -exec rm -rf {} +; done
  fi
  for r in $res; do
    for v in $(find "$r" -path '*/values*/*.xml'); do
      has id && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$v"
      has lstar && sed -i -E '/<attr name="android:lStar"\s*\/>/d' "$v"
      has attrfmt && sed -i -E 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' "$v"
      has fraction && sed -i -E 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' "$v"
    done
    if has macro && grep -rqs '<macro ' "$r"; then
      files=$(grep -rl '@macro/' "$r" || true)
      grep -rh '<macro ' "$r" | sed -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#\1 \2#' > "$r/../macros.txt"
      for x in $files; do
        awk 'FNR==NR { m[$1]=$2; next } { if ($0 ~ /<macro /) next
             while (match($0, /@macro\/[A-Za-z0-9_]+/)) { n=substr($0,RSTART+7,RLENGTH-7); $0=substr($0,1,RSTART-1) m[n] substr($0,RSTART+RLENGTH) }
             print }' "$r/../macros.txt" "$x" > "$x.tmp" && mv "$x.tmp" "$x"
      done
      find "$r" -path '*/values*/*.xml' -exec sed -i '/<macro /d' {} +
    fi
    has fwdid && find "$r" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  done
  touch "$T/aars/.done"
fi

# 4. aapt: the app's res first (it wins), then every library's res.
ap="$T/resources.ap_"
if [ ! -f "$ap" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer "$ap" | head -1)" ]; then
  args=(); for r in $(find "$T/aars" -mindepth 2 -maxdepth 2 -type d -name res | sort); do
    [ -n "$(ls -A "$r")" ] && args+=(-S "$r"); done
  rm -rf "$T/assets"; mkdir -p "$T/assets"
  [ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
  for a in "$T"/aars/*/assets; do [ -d "$a" ] && cp -r "$a/." "$T/assets/"; done
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -A "$T/assets" -I "$fw" -J "$T/generated-sources/r" --custom-package "$pkg" \
    --output-text-symbols "$T/rtxt" -F "$ap.tmp"
  mv "$ap.tmp" "$ap"

  # 5. One small R per library package: only its own R.txt symbols, valued from the app's table.
  #    androidx.cardview and androidx.recyclerview keep the R classes in src/main/java.
  for d in "$T"/aars/*/; do
    [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
    lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case "$lp" in ""|"$pkg"|androidx.cardview|androidx.recyclerview) continue;; esac
    out="$T/generated-sources/r/${lp//.//}/R.java"
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    awk -v lp="$lp" 'FNR==NR { k=$2" "$3; v=$4; for (i=5;i<=NF;i++) v=v" "$i; val[k]=v; next }
      { k=$2" "$3; v=val[k]
        if (v=="" && $3=="ColorStateListItem_android_lStar") v=val[$2" ColorStateListItem_lStar"]
        if (v=="") { v=($1=="int[]") ? "{ }" : "0"; miss++ }
        f[$2]=f[$2] "        public static " $1 " " $3 " = " v ";\n" }
      END { print "package " lp ";\n\npublic final class R {"
            for (t in f) print "    public static final class " t " {\n" f[t] "    }"
            print "}"
            if (miss) print "android-res: " lp ": " miss " symbols absent from the table, set to 0" > "/dev/stderr" }' \
      "$T/rtxt/R.txt" "$d/R.txt" > "$out"
  done
fi
