#!/bin/sh
# Developer check: compiles the whole tree with javac (against the Maven class path and the R that
# the last `mvn generate-sources` made) into a scratch folder, and prints the errors of the files
# whose paths contain any of the given words (all errors when none is given).
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
out=$(mktemp -d)
find src/main/java $(ls -d stubs/*/ 2>/dev/null | grep -v server) target/generated-sources/r -name '*.java' 2>/dev/null > "$out/files"
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d "$out" -cp "target/classes:$(cat target/cp.txt)" @"$out/files" > "$out/log" 2>&1
if [ $# -eq 0 ]; then cat "$out/log"; else
  for w in "$@"; do awk -v w="$w" '/^[^ ].*\.java:[0-9]+: /{keep = index($0, w) > 0} keep' "$out/log"; done
fi
rm -rf "$out"
