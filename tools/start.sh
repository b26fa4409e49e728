#!/bin/bash
# The start command: builds, starts the stand-in server, then runs the app under Robolectric (StartApp), reading commands from stdin.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2 < /dev/null
# TieredStopAtLevel=1: the JVM's C2 compiler crashes now and then inlining Robolectric's instrumented code.
exec java -XX:TieredStopAtLevel=1 --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=target/hosts \
  -Djavax.net.ssl.trustStore=target/standin/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.valderia.com.start.StartApp
