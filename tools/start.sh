#!/bin/bash
# The start command: builds, starts the stand-in server, then runs the app under Robolectric (StartApp), reading commands from stdin.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2 < /dev/null
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=target/hosts \
  -Djavax.net.ssl.trustStore=target/standin/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.valderia.com.start.StartApp
