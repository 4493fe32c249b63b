#!/usr/bin/env bash
# Makes the stand-in backend's TLS key (for the https host names the app uses) and a trust store holding its certificate.
set -euo pipefail
target=$1
key="$target/stand-in-key.jks"; trust="$target/stand-in-trust.jks"
[ -f "$key" ] && [ -f "$trust" ] && exit 0
rm -f "$key" "$trust" "$target/stand-in.cer"
keytool -genkeypair -keystore "$key" -storepass stand-in -keypass stand-in -alias stand-in -keyalg RSA -keysize 2048 \
  -validity 3650 -dname "CN=stand-in backend" \
  -ext "SAN=dns:app.shop.example,dns:app.skills.example,dns:app.sample.example,dns:api.example,dns:localhost" >/dev/null 2>&1
keytool -exportcert -keystore "$key" -storepass stand-in -alias stand-in -file "$target/stand-in.cer" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$trust" -storepass stand-in -alias stand-in -file "$target/stand-in.cer" >/dev/null 2>&1
