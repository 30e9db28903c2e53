// Stand-in for the app's outside HTTP services (the ad feed, the template catalogue, the
// style-transfer server): one small server on loopback. Each file in routes/ exports
// function (req, res, url) that answers and returns true when the request is its own;
// files/ holds the static data it serves under /files/.
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2] || 4569);
const routes = fs.readdirSync(path.join(__dirname, 'routes')).filter(f => f.endsWith('.js')).sort()
  .map(f => require(path.join(__dirname, 'routes', f)));
const files = path.join(__dirname, 'files');
const types = { '.json': 'application/json', '.png': 'image/png', '.jpg': 'image/jpeg', '.zip': 'application/zip' };

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  for (const route of routes) {
    if (route(req, res, url)) return;
  }
  const file = path.normalize(path.join(files, decodeURIComponent(url.pathname.replace(/^\/files\//, '/'))));
  if (url.pathname.startsWith('/files/') && file.startsWith(files) && fs.existsSync(file) && fs.statSync(file).isFile()) {
    res.writeHead(200, { 'Content-Type': types[path.extname(file)] || 'application/octet-stream' });
    fs.createReadStream(file).pipe(res);
    return;
  }
  res.writeHead(404); res.end('not found');
}).listen(port, '127.0.0.1', () => console.log(`stub server on 127.0.0.1:${port}`));
