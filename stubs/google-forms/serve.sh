#!/usr/bin/env bash
# Runs the given command (from the project's root) while the Google Forms stand-in serves https://docs.google.com on
# 127.0.0.1:443 with a certificate that keytool makes here; the build's test JVM trusts it (pom.xml's argLine).
# Recorded responses: target/google-forms/responses.txt.
set -euo pipefail
dir=target/google-forms
mkdir -p $dir
if [ ! -f $dir/trust.p12 ]; then
  keytool -genkeypair -keystore $dir/server.p12 -storetype PKCS12 -storepass changeit -alias forms -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=docs.google.com -ext san=dns:docs.google.com
  keytool -exportcert -keystore $dir/server.p12 -storepass changeit -alias forms -rfc -file $dir/server.cer
  keytool -importcert -noprompt -keystore $dir/trust.p12 -storetype PKCS12 -storepass changeit -alias forms -rfc -file $dir/server.cer
fi
java stubs/google-forms/FormsServer.java $dir/server.p12 $dir/responses.txt &
server=$!
trap 'kill $server' EXIT
for i in $(seq 50); do (echo >/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
"$@"
