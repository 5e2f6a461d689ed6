#!/usr/bin/env python3
"""Local replacement of the weather API server (a stand-in, not the real service).

Serves GET /weather and GET /forecast with lat, lon and APPID, as CityTempActivity and
ForecastActivity call them, from a data file of places with readings. The place nearest to
lat/lon answers: /weather with its first reading, /forecast with all of them. A lat or lon that
is missing or not a number gets an HTTP 400 error reply.

    python3 stubs/weather_server.py DATA_FILE PORT

Prints "listening on PORT" once it serves (PORT 0 picks a free one). The data file is JSON:
{"places": [{"name", "country", "lat", "lon", "sunrise", "sunset",
             "readings": [{"dt", "temp" (kelvin), "pressure", "humidity", "main",
                           "description", "icon", "wind_speed", "wind_deg"}]}]}
"""
import json
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def reading_json(reading):
    return {
        'dt': reading['dt'],
        'main': {'temp': reading['temp'], 'pressure': reading['pressure'],
                 'humidity': reading['humidity']},
        'weather': [{'main': reading['main'], 'description': reading['description'],
                     'icon': reading['icon']}],
        'wind': {'speed': reading['wind_speed'], 'deg': reading['wind_deg']},
    }


def current_weather(place):
    answer = reading_json(place['readings'][0])
    answer.update(coord={'lat': place['lat'], 'lon': place['lon']},
                  sys={'country': place['country'], 'sunrise': place['sunrise'],
                       'sunset': place['sunset']},
                  name=place['name'])
    return answer


def forecast(place):
    entries = []
    for reading in place['readings']:
        entry = reading_json(reading)
        entry['dt_txt'] = time.strftime('%Y-%m-%d %H:%M:%S', time.gmtime(reading['dt']))
        entries.append(entry)
    return {'list': entries, 'city': {'name': place['name'], 'country': place['country']}}


ANSWERS = {'/weather': current_weather, '/forecast': forecast}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path not in ANSWERS:
            return self.reply(404, {'cod': '404', 'message': 'unknown path ' + url.path})
        try:
            lat, lon = float(query['lat'][0]), float(query['lon'][0])
        except (KeyError, ValueError):
            return self.reply(400, {'cod': '400', 'message': 'lat and lon must be numbers'})
        place = min(self.server.places,
                    key=lambda p: (p['lat'] - lat) ** 2 + (p['lon'] - lon) ** 2)
        self.reply(200, ANSWERS[url.path](place))

    def reply(self, status, answer):
        body = json.dumps(answer).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        sys.stderr.write('weather_server: ' + format % args + '\n')


def main():
    data_file, port = sys.argv[1], int(sys.argv[2])
    with open(data_file) as f:
        places = json.load(f)['places']
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    server.places = places
    print('listening on', server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
