#!/usr/bin/env bash
# Installs ejabberd when missing and starts it fresh (127.0.0.1:5222, domain im.example); returns once it listens, fails if it cannot.
set -e; "$(dirname "$0")/xmpp-server.sh" install; "$(dirname "$0")/xmpp-server.sh" start
