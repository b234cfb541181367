#!/bin/bash
# Starts the stub server (stubs/server/*.java) on 127.0.0.1:443 for the backends the app calls,
# with a certificate it makes for their host names (stubs/server/hosts) and a trust store for the
# test JVM. A server left from an earlier run is stopped first. Outbox and log: target/stub-server.
# STUB_ADDRESS (default 127.0.0.1) lets two checkouts on one machine run their servers side by side.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/stub-server
addr=${STUB_ADDRESS:-127.0.0.1}
mkdir -p "$out/classes"
if [ -f "$out/pid" ]; then kill "$(cat "$out/pid")" 2>/dev/null || true; sleep 0.5; fi
cp=$(cat target/classpath.txt)
javac -nowarn -encoding UTF-8 -cp "$cp" -d "$out/classes" stubs/server/*.java
if [ ! -f "$out/server.p12" ] || [ stubs/server/hosts -nt "$out/server.p12" ]; then
  rm -f "$out/server.p12" "$out/truststore.p12"
  san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/server/hosts)
  keytool -genkeypair -alias stub -keyalg EC -groupname secp256r1 -dname CN=stub-server -validity 3650 \
    -ext "SAN=$san" -keystore "$out/server.p12" -storepass changeit -storetype PKCS12 >/dev/null 2>&1
  keytool -exportcert -rfc -alias stub -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$out/server.crt" -keystore "$out/truststore.p12" \
    -storepass changeit -storetype PKCS12 >/dev/null 2>&1
fi
sed "s/^127\.0\.0\.1 /$addr /" stubs/server/hosts > "$out/hosts"
nohup java -cp "$out/classes:$cp" StubServer "$out" "$addr" > "$out/server.log" 2>&1 &
echo $! > "$out/pid"
for _ in $(seq 1 100); do
  if grep -q "listening" "$out/server.log"; then exit 0; fi
  kill -0 "$(cat "$out/pid")" 2>/dev/null || break
  sleep 0.1
done
echo "stub server did not start, see $out/server.log" >&2
exit 1
