#!/bin/sh
# Makes the stub server's self-signed certificate (no CA) for every placeholder host in stubs/hosts,
# and a PKCS12 trust store holding it for the test JVM (-Djavax.net.ssl.trustStore).
# Usage: sh stubs/make-cert.sh [out-dir]   (default: target/stubs)
set -e
cd "$(dirname "$0")/.."
OUT=${1:-target/stubs}
mkdir -p "$OUT"
# Kept when already made: a stub server still running from it stays trusted.
[ -s "$OUT/stub.crt" ] && [ -s "$OUT/stub.key" ] && [ -s "$OUT/truststore.p12" ] && exit 0
SAN=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf "DNS:%s,", $i }' stubs/hosts)IP:127.0.0.1
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=g3player stubs" \
    -addext "subjectAltName=$SAN" -addext "basicConstraints=critical,CA:FALSE" \
    -keyout "$OUT/stub.key" -out "$OUT/stub.crt" 2>/dev/null
rm -f "$OUT/truststore.p12"
keytool -importcert -noprompt -alias g3player-stubs -file "$OUT/stub.crt" \
    -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
echo "stub certificate: $OUT/stub.crt, trust store: $OUT/truststore.p12 (password changeit)"
