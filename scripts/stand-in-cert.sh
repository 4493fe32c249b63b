#!/usr/bin/env bash
# Makes the stand-in backend's TLS key (for the host names the app uses) and a trust store holding its certificate.
set -euo pipefail
target=$1
key="$target/stand-in-key.jks"; trust="$target/stand-in-trust.jks"
[ -f "$key" ] && [ -f "$trust" ] && exit 0
rm -f "$key" "$trust" "$target/stand-in.cer"
keytool -genkeypair -keystore "$key" -storepass stand-in -keypass stand-in -alias stand-in -keyalg RSA -keysize 2048 \
  -validity 3650 -dname "CN=stand-in backend" \
  -ext "SAN=dns:admin.backend.example,dns:admin.portal.example,dns:admin.upload-host.example,dns:api.example,dns:api.service.example,dns:app.about-us.example,dns:app.backend.example,dns:app.demo-service.example,dns:app.demo.example,dns:app.example,dns:app.palmservice.example,dns:app.portal.example,dns:app.sample.example,dns:app.server.example,dns:app.service.example,dns:app.shop.example,dns:app.skillhub.example,dns:app.skills.example,dns:app.skillshare.example,dns:server.example,dns:service.example,dns:localhost" >/dev/null 2>&1
keytool -exportcert -keystore "$key" -storepass stand-in -alias stand-in -file "$target/stand-in.cer" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$trust" -storepass stand-in -alias stand-in -file "$target/stand-in.cer" >/dev/null 2>&1
