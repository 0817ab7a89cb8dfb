#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes), runs Debian's aapt v1 over app + AAR resources, compiles the R classes,
# and writes Robolectric's test_config.properties.   Usage: aar-res.sh <basedir>
set -euo pipefail
cd "$1"
T=${2:-$PWD/target} A=${2:-$PWD/target}/aar FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
STAMP=$T/aar-res.stamp   # skip when nothing that feeds it changed since the last run
if [ -f "$STAMP" ] && [ -f "$T/classes/com/android/tools/test_config.properties" ] &&
   [ -z "$(find pom.xml "$0" src/main/AndroidManifest.xml src/main/res src/main/assets "$A" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "aar-res: up to date"; exit 0; fi

# Rewrites aapt2-only resource syntax of an AAR's res dir into what aapt v1 (API 29) takes.
aapt dump resources "$FW" | sed -n 's|.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*|\1|p' > "$T/fw-attrs.txt" 2>/dev/null || true
fix_res() {
  # resources for API 30+ may name framework attrs/colors that framework-res 29 lacks
  find "$1" -maxdepth 1 -type d -regex '.*-v[3-9][0-9]\(-.*\)?$' -exec rm -rf {} +
  find "$1" -name '*.xml' -print0 | FW_ATTRS="$T/fw-attrs.txt" DROPPED="$T/dropped-attrs.txt" xargs -0 perl -0 -e '
    open my $fa, "<", $ENV{FW_ATTRS} or die; my %fw = map { ($_ => 1) } split /\n/, do { local $/; <$fa> };
    open my $dr, ">>", $ENV{DROPPED} or die;
    my (%m, %t);
    for my $f (@ARGV) { open my $h, "<", $f or die; local $/; $t{$f} = <$h>;
      $m{$1} = $2 while $t{$f} =~ m{<macro name="([^"]+)">(.*?)</macro>}gs }
    for (1..5) { s{\@macro/([\w.]+)}{$m{$1} // "\@macro/$1"}ge for values %m }
    for my $f (@ARGV) { my $s = $t{$f}; my $o = $s;
      $s =~ s{\s*<macro name="[^"]+">.*?</macro>}{}gs;                      # <macro> (material 1.9+)
      $s =~ s{\@macro/([\w.]+)}{$m{$1}}g;
      $s =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;       # <id/> shorthand
      $s =~ s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;  # format= on android: attr
      # styleable refs to framework attrs newer than API 29 (core 1.7+: android:lStar): drop, alias later
      $s =~ s{(<declare-styleable name="([^"]+)">)(.*?)(</declare-styleable>)}{ my ($a,$n,$b,$c)=($1,$2,$3,$4);
        $b =~ s{<attr name="android:(\w+)"\s*/>}{ $fw{$1} ? $& : do { print $dr "$n $1\n"; "" } }ge; "$a$b$c" }gse;
      $s =~ s{<dimen name="([^"]+)">([0-9.]+%p?)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
      if ($s ne $o) { open my $w, ">", $f or die; print $w $s; close $w } }'
}

mkdir -p "$T/classes"; : > "$T/dropped-attrs.txt"
RES=() PKGS=()
for aar in "$A"/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
  done
  if [ -d "$d/res" ]; then fix_res "$d/res"; RES+=(-S "$d/res"); fi
  # only libraries that declare resources get an R class (their code references <pkg>.R)
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# aapt v1 resolves @id/x only after some file declared @+id/x: pre-declare every id
mkdir -p "$T/ids/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res "$A"/*/res 2>/dev/null | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'; } > "$T/ids/values/ids.xml"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
rm -rf "$T/gen"; mkdir -p "$T/gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -S "$T/ids" -A src/main/assets \
  -I "$FW" -J "$T/gen" --extra-packages "$EXTRA" -F "$T/resources.ap_"
# library code still reads R.styleable.<S>_android_<x>: alias it to the same-named app attr <S>_<x>
APP_R=$(find "$T/gen" -path '*/com/albevo/wave_primecastt/R.java')
sort -u "$T/dropped-attrs.txt" | while read -r S X; do
  if grep -q "int ${S}_${X} =" "$APP_R"; then
    find "$T/gen" -name R.java -exec perl -0pi -e "s{(public static final class styleable \\{)}{\$1\n        public static final int ${S}_android_${X} = styleable.${S}_${X};}" {} +
  else echo "aar-res: WARNING R.styleable.${S}_android_${X} left out (android:${X} is newer than API 29)" >&2; fi
done
javac -nowarn -encoding UTF-8 --release 8 -d "$T/classes" $(find "$T/gen" -name R.java)
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.albevo.wave_primecastt
PROPS
touch "$STAMP"
