// Stand-in for the style-transfer server of Art Effects (arts.utils.ServiceApi, SessionHandler),
// under /arts: a session, the list of styles (files/arts/styles/*.png), the upload of a photo with
// a style, and the poll for its result. The result is computed here: the photo's colours are moved
// onto the style image's colour statistics (mean and spread per channel). Images are served at
// /arts//images/styles/<file> and /arts//images/generated/<file>, as the app builds those addresses.
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { PNG } = require('pngjs');
const jpeg = require('jpeg-js');

const stylesDir = path.join(__dirname, '..', 'files', 'arts', 'styles');
const sessions = new Set();
const submissions = new Map(); // id -> { session, status, png }
let nextId = Date.now(); // ids (and so result addresses) never repeat across restarts

const styles = () => fs.readdirSync(stylesDir).filter(f => f.endsWith('.png')).sort()
  .map((f, i) => ({ id: i + 1, filePath: f, name: path.basename(f, '.png') }));

function json(res, code, body) {
  res.writeHead(code, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

function readBody(req, done) {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => done(Buffer.concat(chunks)));
}

// multipart/form-data -> { name: { filename, data } }
function parseMultipart(body, contentType) {
  const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(contentType || '');
  const fields = {};
  if (!m) return fields;
  const sep = Buffer.from('--' + (m[1] || m[2]));
  let pos = body.indexOf(sep);
  while (pos >= 0) {
    const start = pos + sep.length + 2; // past the boundary's CRLF
    const next = body.indexOf(sep, start);
    if (next < 0) break;
    const part = body.subarray(start, next - 2); // drop the CRLF before the next boundary
    const split = part.indexOf('\r\n\r\n');
    const head = part.subarray(0, split).toString();
    const name = /name="([^"]*)"/.exec(head);
    const file = /filename="([^"]*)"/.exec(head);
    if (name) fields[name[1]] = { filename: file && file[1], data: part.subarray(split + 4) };
    pos = next;
  }
  return fields;
}

function decode(buf) { // -> { width, height, data: RGBA }
  if (buf[0] === 0x89 && buf[1] === 0x50) return PNG.sync.read(buf);
  if (buf[0] === 0xff && buf[1] === 0xd8) return jpeg.decode(buf, { useTArray: true, formatAsRGBA: true });
  throw new Error('not a PNG or JPEG image');
}

// Mean and standard deviation of R, G and B over the visible pixels.
function stats(img) {
  const sum = [0, 0, 0], sq = [0, 0, 0];
  let n = 0;
  for (let i = 0; i < img.data.length; i += 4) {
    if (img.data[i + 3] < 128) continue;
    n++;
    for (let c = 0; c < 3; c++) { sum[c] += img.data[i + c]; sq[c] += img.data[i + c] * img.data[i + c]; }
  }
  n = n || 1;
  const mean = sum.map(s => s / n);
  return { mean, sd: sq.map((s, c) => Math.sqrt(Math.max(0, s / n - mean[c] * mean[c]))) };
}

// The photo (at most 1024 px on its longer side) recoloured with the style's colour statistics.
function stylize(photoBuf, styleFile) {
  const photo = decode(photoBuf);
  const style = stats(decode(fs.readFileSync(path.join(stylesDir, styleFile))));
  const step = Math.max(1, Math.ceil(Math.max(photo.width, photo.height) / 1024));
  const out = new PNG({ width: Math.ceil(photo.width / step), height: Math.ceil(photo.height / step) });
  const own = stats(photo);
  for (let y = 0; y < out.height; y++) {
    for (let x = 0; x < out.width; x++) {
      const s = ((y * step) * photo.width + x * step) * 4, d = (y * out.width + x) * 4;
      for (let c = 0; c < 3; c++) {
        const v = (photo.data[s + c] - own.mean[c]) / (own.sd[c] || 1) * style.sd[c] + style.mean[c];
        out.data[d + c] = Math.max(0, Math.min(255, Math.round(v)));
      }
      out.data[d + 3] = 255;
    }
  }
  return PNG.sync.write(out);
}

module.exports = (req, res, url) => {
  if (!req.url.startsWith('/arts/')) return false;
  const p = req.url.split('?')[0].replace(/\/\/+/g, '/');
  let m;
  if (req.method === 'POST' && p === '/arts/api/session') {
    const token = crypto.randomBytes(12).toString('hex');
    sessions.add(token);
    json(res, 200, { data: token });
  } else if (req.method === 'GET' && p === '/arts/api/styles') {
    json(res, 200, { data: styles() });
  } else if (req.method === 'POST' && p === '/arts/api/v2/submissions') {
    readBody(req, body => {
      const f = parseMultipart(body, req.headers['content-type']);
      const session = f.session && f.session.data.toString();
      if (!sessions.has(session)) return json(res, 401, { error: 'unknown session' });
      const style = styles().find(s => String(s.id) === (f.style_id && f.style_id.data.toString()));
      if (!style || !f.image) return json(res, 400, { error: 'image and a known style_id are required' });
      const id = nextId++;
      const sub = { session, status: 'processing', png: null, message: null };
      submissions.set(id, sub);
      setImmediate(() => {
        try { sub.png = stylize(f.image.data, style.filePath); sub.status = 'done'; } catch (e) { sub.status = 'error'; sub.message = e.message; }
      });
      json(res, 200, { data: id });
    });
  } else if (req.method === 'GET' && (m = /^\/arts\/api\/v2\/submissions\/(\d+)$/.exec(p))) {
    const sub = submissions.get(Number(m[1]));
    if (!sub || sub.session !== url.searchParams.get('session')) return json(res, 404, { error: 'unknown submission' }), true;
    json(res, 200, { data: { status: sub.status, imageId: sub.png ? Number(m[1]) : null, filepath: sub.png ? m[1] + '.png' : null, message: sub.message } });
  } else if (req.method === 'GET' && (m = /^\/arts\/images\/(styles|generated)\/([\w.-]+)$/.exec(p))) {
    const sub = m[1] === 'generated' && submissions.get(Number(m[2].replace(/\.png$/, '')));
    const file = path.join(stylesDir, m[2]);
    const png = m[1] === 'generated' ? sub && sub.png : fs.existsSync(file) && fs.readFileSync(file);
    if (!png) return json(res, 404, { error: 'no such image' }), true;
    res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': png.length });
    res.end(png);
  } else {
    json(res, 404, { error: 'unknown request' });
  }
  return true;
};
