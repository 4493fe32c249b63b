#!/usr/bin/env bash
# Makes R.java for the app and every library package, and <target>/resources.ap_, with Debian's aapt.
set -euo pipefail
target=$1
framework=$2
args=(package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework"
      -J "$target/generated-sources/r" -F "$target/resources.ap_" -S src/main/res)
[ -d src/main/assets ] && args+=(-A src/main/assets)
packages=()
for dir in "$target"/aar/main/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "${dir%/}/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
args+=(--extra-packages "$extra")
mkdir -p "$target/generated-sources/r"
echo "aapt ${args[*]}" > "$target/aapt-command.txt"
aapt "${args[@]}"
