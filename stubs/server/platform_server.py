#!/usr/bin/env python3
"""Stand-in for the ad platform's servers (ad strategy, statistics strategy, statistics upload),
which can't be had here. The SDK reaches it through the JVM's http.proxyHost/http.proxyPort
setting, so it answers by path whatever host a request names. Its answers come from
platform_data.json beside it.

Usage: python3 stubs/server/platform_server.py [port]   (default 8089)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'platform_data.json')
UPLOAD_PATH = '/proxy/upload/'


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        path = urlsplit(self.path).path
        length = int(self.headers.get('Content-Length') or 0)
        try:
            request = json.loads(self.rfile.read(length) or b'{}')
        except ValueError:
            request = {}
        with open(DATA_FILE, encoding='utf-8') as f:
            data = json.load(f)
        if path == '/union/strategy/select':
            strategy = data['strategies'].get(request.get('appId'))
            if strategy is None:
                answer = {'ret': 1, 'msg': 'unknown appId: %s' % request.get('appId')}
            else:
                answer = dict(strategy, ret=0, msg='ok')
        elif path == '/proxy/strategy/':
            answer = {'code': 0, 'msg': 'ok', 'data': data['statistics']}
        elif path.startswith(UPLOAD_PATH):
            events = request.get('body', [])
            print('[stand-in] upload %s: %d event(s) %s' % (path[len(UPLOAD_PATH):], len(events),
                                                           json.dumps(events)), flush=True)
            answer = {'code': 0, 'msg': 'ok'}
        else:
            self.send_error(404)
            return
        print('[stand-in] POST %s -> %s' % (self.path, json.dumps(answer)[:200]), flush=True)
        body = json.dumps(answer).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('[stand-in] platform servers on 127.0.0.1:%d' % port, flush=True)
    server.serve_forever()
