#!/usr/bin/env bash
# Local ejabberd for the chat tests: install, start, wait, stop. Run as root, no systemd needed.
# Usage: xmpp-server.sh install|start|wait|stop|status   (state, cert and trust store: target/xmpp-run)
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
CONF_SRC="${XMPP_CONF_SRC:-$HERE}"          # where ejabberd.yml + ejabberdctl.cfg are kept (in the repo)
RUN="${XMPP_RUN_DIR:-$(dirname "$(dirname "$HERE")")/target/xmpp-run}"   # state: certificate, mnesia spool, logs, pid; pom.xml's argLine names its truststore.p12
DOMAIN=im.example
CTL=(ejabberdctl -c "$RUN/ejabberdctl.cfg" -f "$RUN/ejabberd.yml" -s "$RUN/db" -l "$RUN/log")

layout() {   # state dirs and the config with its paths filled in
  mkdir -p "$RUN/db" "$RUN/log" "$RUN/run"
  sed "s#@RUN@#$RUN#g" "$CONF_SRC/ejabberd.yml" > "$RUN/ejabberd.yml"
  sed "s#@RUN@#$RUN#g" "$CONF_SRC/ejabberdctl.cfg" > "$RUN/ejabberdctl.cfg"
  chown -R ejabberd:ejabberd "$RUN/db" "$RUN/log" "$RUN/run"
}

case "${1:-}" in
install)
  if ! command -v ejabberdctl >/dev/null; then
    # policy-rc.d (exit 101) stops the package's init script from starting a stock ejabberd.
    [ -e /usr/sbin/policy-rc.d ] || { printf '#!/bin/sh\nexit 101\n' > /usr/sbin/policy-rc.d; chmod +x /usr/sbin/policy-rc.d; }
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends ejabberd openssl >/dev/null
  fi
  ;;
start)
  "$0" stop                            # a server left from an earlier start holds the port
  rm -rf "$RUN"; layout
  # Self-signed certificate for the XMPP domain, and a PKCS12 trust store with it for the JVM.
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=$DOMAIN" \
     -addext "subjectAltName=DNS:$DOMAIN,DNS:*.$DOMAIN" -keyout "$RUN/key.pem" -out "$RUN/cert.pem" 2>/dev/null
  cat "$RUN/cert.pem" "$RUN/key.pem" > "$RUN/$DOMAIN.pem"; rm "$RUN/key.pem"
  # Start from the JDK's own CA list, so HTTPS to Maven Central (Robolectric fetches android-all-instrumented)
  # still works when the test JVM runs with -Djavax.net.ssl.trustStore=$RUN/truststore.p12.
  JAVA_HOME_GUESS="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}"
  keytool -importkeystore -noprompt -srckeystore "$JAVA_HOME_GUESS/lib/security/cacerts" -srcstorepass changeit \
     -destkeystore "$RUN/truststore.p12" -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
  keytool -importcert -noprompt -alias "$DOMAIN" -file "$RUN/cert.pem" \
     -keystore "$RUN/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  chmod 755 "$RUN"; chmod 644 "$RUN"/*.pem "$RUN"/*.yml "$RUN"/*.cfg
  "${CTL[@]}" start          # detaches; ejabberdctl su's to the 'ejabberd' user when run as root
  "$0" wait
  ;;
wait)
  for _ in $(seq 1 120); do          # up to ~60 s (each status call is itself ~0.3-1 s)
    if "${CTL[@]}" status >/dev/null 2>&1 && (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
      echo "ejabberd ready on 127.0.0.1:5222 (domain $DOMAIN)"; exit 0
    fi
    sleep 0.5
  done
  echo "ejabberd did not start; log:" >&2; tail -n 30 "$RUN/log/ejabberd.log" >&2 || true; exit 1
  ;;
stop)
  [ -e "$RUN/ejabberdctl.cfg" ] || layout          # run dir gone (mvn clean): reach the node by its config
  "${CTL[@]}" stop >/dev/null 2>&1 || true
  "${CTL[@]}" stopped >/dev/null 2>&1 || true     # waits until the node is gone
  pid=$(cat "$RUN/run/ejabberd.pid" 2>/dev/null || true)
  if [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; then kill "$pid"; fi
  ;;
status)
  "${CTL[@]}" status
  ;;
*) echo "usage: $0 install|start|wait|stop|status" >&2; exit 2 ;;
esac
